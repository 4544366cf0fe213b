package com.garreza.plus.preview.state;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.storage.KeyValueStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** G5: the save-folder page preselects the current folder, rows act as a radio group, the save row stores the choice. */
@RunWith(RobolectricTestRunner.class)
public class ChangeGalleryPathFragmentTest {

    private View root;

    @Before
    public void open() {
        // as at start-up: the app context is set (the page's draw reports through it) and stored
        // values are preloaded, later reads come from the cache
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        KeyValueStore.getInstance().preloadAll();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChangeGalleryPathFragment fragment = new ChangeGalleryPathFragment();
        Bundle args = new Bundle();
        args.putString(ChangeGalleryPathFragment.CURRENT_PATH_ARG, Constants.ulikeDir);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        root = fragment.getView();
    }

    private CheckBox box(int id) {
        return (CheckBox) root.findViewById(id);
    }

    @Test
    public void savingStoresTheRowPicked() {
        assertTrue(box(R.id.cb_choose_other).isChecked());
        assertEquals(Constants.ulikeDir, ((TextView) root.findViewById(R.id.tv_save_path)).getText().toString());

        root.findViewById(R.id.rl_choose_camera).performClick();
        assertTrue(box(R.id.cb_choose_camera).isChecked());
        assertFalse(box(R.id.cb_choose_other).isChecked());
        assertEquals(Constants.cameraAlbumDir, ((TextView) root.findViewById(R.id.tv_save_path)).getText().toString());

        root.findViewById(R.id.rl_change_save_path).performClick();
        assertEquals(Constants.cameraAlbumDir, KeyValueStore.getInstance().getString(20143, ""));
    }

    @Test
    public void pickingARowAloneStoresNothing() {
        KeyValueStore.getInstance().setString(20143, "unchanged");
        root.findViewById(R.id.rl_choose_camera).performClick();
        assertEquals("unchanged", KeyValueStore.getInstance().getString(20143, ""));
    }
}
