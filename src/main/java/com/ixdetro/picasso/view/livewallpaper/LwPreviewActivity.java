/*
 * An Activity whose launch helper packs an id and an LwBean into the starting Intent under
 * EXTRA_ID and EXTRA_ITEM.
 */
package com.ixdetro.picasso.view.livewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdetro.picasso.model.bean.livewallpaper.LwBean;

public class LwPreviewActivity extends Activity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ITEM = "item";

    public static void launch(Context context, String id, LwBean item) {
        Intent intent = new Intent(context, LwPreviewActivity.class);
        intent.putExtra(EXTRA_ID, id);
        // The LwBean goes in as a Serializable, so the receiver reads it back with
        // getSerializableExtra.
        intent.putExtra(EXTRA_ITEM, item);
        context.startActivity(intent);
    }
}
