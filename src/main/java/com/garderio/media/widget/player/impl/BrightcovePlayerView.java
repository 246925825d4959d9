/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.garderio.media.widget.player.impl;

public class BrightcovePlayerView{
}
