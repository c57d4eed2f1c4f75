/*
 * Each button decodes its drawable afresh on every click and adds the new bitmap to the sticker
 * view, so repeated taps stack separate stickers.
 */
package com.ss.camera.UI;

import android.graphics.BitmapFactory;
import android.view.View;

import com.ss.camera.Sticker.StickerView;
import com.with.nofear.myheart.R;

/**
 * Runs page 2: its sticker view, and a button for each sticker image that adds it.
 */
public final class StickerManager {

    public StickerView stickerPage;

    public StickerManager(View page) {
        stickerPage = page.findViewById(R.id.sticker_view);
        bindButton(page, R.id.add_heart, R.drawable.sticker_heart);
        bindButton(page, R.id.add_star, R.drawable.sticker_star);
    }

    private void bindButton(View page, int buttonId, final int drawableId) {
        page.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decoded on the main thread inside the click, then handed to addSticker, which
                // centres it.
                stickerPage.addSticker(BitmapFactory.decodeResource(v.getResources(), drawableId));
            }
        });
    }
}
