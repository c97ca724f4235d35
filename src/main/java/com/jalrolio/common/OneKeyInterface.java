/*
 * Contract for a one-key login provider: init with a callback, then show or hide its dialog.
 */
package com.jalrolio.common;

import android.app.Activity;

public interface OneKeyInterface {

    void init(Activity context, InitListener listener);

    void showDialog();

    void hideDialog();
}
