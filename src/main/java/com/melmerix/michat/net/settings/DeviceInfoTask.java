package com.melmerix.michat.net.settings;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatSettings;
import com.melmerix.michat.chat.ItemState;
import com.melmerix.michat.net.MichatTask;

public class DeviceInfoTask extends MichatTask {

    private ChatSettings deviceInfo;

    public DeviceInfoTask( ChatSettings info ) {
        this.deviceInfo = info;
    }

    /**
     * Writes settings rows 4, 6 and 13 through one reused ItemState. Fields that are not set again
     * carry over. Returns 0 every time.
     */
    public int sendDeviceInfo( Object res ) {
        ItemState bubble = new ItemState();
        bubble.setIndex( 4 );
        bubble.setLabel(deviceInfo.bubbleStyle);
        bubble.setCount(deviceInfo.notifyMode);
        MichatApplication.getDataStore().saveSysConfig(bubble);

        bubble.setIndex( 6 );
        bubble.setCount(0);
        bubble.setLabel(deviceInfo.ringtone);
        MichatApplication.getDataStore().saveSysConfig(bubble);

        bubble.setIndex( 13 );
        bubble.setCount(0);
        bubble.setLabel(deviceInfo.language);
        bubble.setKey(deviceInfo.wallpaper);
        MichatApplication.getDataStore().saveSysConfig(bubble);

        return 0;
    }
}
