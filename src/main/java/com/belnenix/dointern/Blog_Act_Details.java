package com.belnenix.dointern;

/**
 * The blog post that BlogActivity and BlogActAdapter hold: the same as Blog_Details.
 */
public class Blog_Act_Details extends Blog_Details {
}
