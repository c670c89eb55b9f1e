/*
 * Looks up resource ids by name at runtime in the context's own package, with one method per
 * resource type. Each method returns 0 when no resource of that name and type exists, so callers
 * must check for 0 before using the id.
 */
package com.lanrator.android.util;

import android.content.Context;

public class ResourceLookup {
    public static int getLayoutId(Context context, String name){
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String name){
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name){
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getViewId(Context context, String name){
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
