package com.fentedex.ezlocker.base.theme;

import android.content.Context;
import android.os.RemoteException;

import com.fentedex.ezlocker.DataRemoteService;

/**
 * The unlock style the user chose, read once from the remote service: which unlock view the lock
 * screen shows and how its keys or pattern cells are coloured and shaped.
 */
public class UnlockStyle {
    /**
     * 1 for the number pad, 17 for the pattern, as SelectStyleActivity stores it.
     */
    public int type;
    public final Info info = new Info();

    public UnlockStyle(Context context, DataRemoteService service) throws RemoteException {
        type = service.getDiyTheme();
        info.fontColor = service.getFontColor();
        info.shapeName = service.getGraphName();
        info.shapeColor = service.getGraphColor();
    }

    /**
     * The colours and shape of the style's keys or cells.
     */
    public static class Info {
        /**
         * Text colour of the number pad keys.
         */
        public int fontColor;
        /**
         * Name of a LionLockView.SHAPETYPE for the pattern cells.
         */
        public String shapeName;
        /**
         * Fill colour of the pattern cells; -1 when none was chosen.
         */
        public int shapeColor;
    }
}
