/*
 * Starts listening for settings updates once. On each update it hands the entrance entry list and
 * the new-user settings to the entrance controller.
 */
package com.garreza.plus.mc.preview.h5.module;

import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.NewUserEntity;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.List;

public class H5Facade {
    private boolean started;

    public static H5Facade getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final H5Facade INSTANCE = new H5Facade();
    }

    private H5Facade() {

    }

    public void start() {
        fetchEntities();
    }

    private static final String TAG = "H5Facade";

    private void fetchEntities() {
        // started makes repeated start calls register only one listener; it is never reset.
        if (!started) {
            started = true;
            TtSettings.getInstance().registerListener(new TtSettings.SettingsUpdateListener() {
                @Override
                public void onSettingsUpdated() {
                    List<H5Entity> h5EntityList = TtSettings.getInstance().getEntityList(H5Entity.class);
                    NewUserEntity newUserEntity = TtSettings.getInstance().getEntity(NewUserEntity.class);
                    Logger2.info(TAG, " H5Facade -- h5EntityList : " + h5EntityList + " newUserEntity : " + newUserEntity);
                    // When no entry list is present, the whole update is skipped, including any
                    // survey settings in the new-user entity.
                    if (h5EntityList != null) {
                        H5EntranceController.getInstance().update(h5EntityList, newUserEntity);
                    }
                }
            });

        }
    }
}
