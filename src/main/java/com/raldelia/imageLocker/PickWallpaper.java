/*
 * A subclass of Wallpaper with no members of its own.
 */
package com.raldelia.imageLocker;

public class PickWallpaper extends Wallpaper {

}
