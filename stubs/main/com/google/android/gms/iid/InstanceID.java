// Stand-in for Google's push instance ID client (served by no registry here): the token is an id
// made once for this install and kept in the app's own preferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID
{
    private final SharedPreferences preferences;

    private InstanceID(Context context)
    {
        preferences = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context)
    {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException
    {
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).commit();
        }
        // Built locally, never throwing, unlike the real server call.
        return authorizedEntity + ":" + scope + ":" + id;
    }
}
