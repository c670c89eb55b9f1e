/*
 * Copies a ChatSettings object into system config rows through the application's data store;
 * saveSettings writes them, and the constructor only keeps the settings.
 */
package com.melmerix.michat.net.settings;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatSettings;
import com.melmerix.michat.chat.ItemState;
import com.melmerix.michat.net.MichatTask;

public class DeviceInfoTask extends MichatTask {

    private ChatSettings settings;

    public DeviceInfoTask( ChatSettings settings ) {
        this.settings = settings;
    }

    /**
     * Writes settings rows 4, 6 and 13 through one reused ItemState. Fields that are not set again
     * carry over. Returns 0 every time.
     */
    public int saveSettings( Object response ) {
        ItemState config = new ItemState();
        config.setIndex( 4 );
        config.setLabel(settings.bubbleStyle);
        config.setCount(settings.notifyMode);
        MichatApplication.getDataStore().saveSysConfig(config);

        config.setIndex( 6 );
        // Resetting the count keeps notifyMode from row 4 out of this row.
        config.setCount(0);
        config.setLabel(settings.ringtone);
        MichatApplication.getDataStore().saveSysConfig(config);

        config.setIndex( 13 );
        config.setCount(0);
        config.setLabel(settings.language);
        // Only row 13 gets a key; moving this block first would carry the wallpaper into rows 4
        // and 6.
        config.setKey(settings.wallpaper);
        MichatApplication.getDataStore().saveSysConfig(config);

        return 0;
    }
}
