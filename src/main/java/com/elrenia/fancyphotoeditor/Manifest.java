/*
 * Exposes one permission name string as a constant under Manifest.permission.
 */
package com.elrenia.fancyphotoeditor;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.elrenia.fancyphotoeditor.permission.C2D_MESSAGE";
    }

}
