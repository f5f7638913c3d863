package com.belnenix.dointern;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Launcher: signs the user in with a name and a picture link, kept in the preferences
 * "myloginapp" that MainActivity reads and its logout clears.
 */
public class First extends AppCompatActivity {
    EditText name;
    EditText image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences settings = getSharedPreferences("myloginapp", MODE_PRIVATE);
        // Signed in already: straight on to the drawer.
        if (settings.getBoolean("loggedin", false)) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_first);
        name = (EditText) findViewById(R.id.name);
        image = (EditText) findViewById(R.id.image);

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String profileName = name.getText().toString().trim();
                String profileImage = image.getText().toString().trim();
                if (profileName.isEmpty()) {
                    Toast.makeText(First.this, "Please enter your name", Toast.LENGTH_LONG).show();
                } else if (profileImage.isEmpty()) {
                    // MainActivity hands the link to Picasso, which throws on an empty path.
                    Toast.makeText(First.this, "Please enter the link to your picture", Toast.LENGTH_LONG).show();
                } else {
                    settings.edit()
                            .putString("name", profileName)
                            .putString("image", profileImage)
                            .putBoolean("loggedin", true)
                            .commit();
                    openMain();
                }
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
