package com.lm.components.share.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.lm.components.share.core.ShareCallback;
import com.lm.components.share.core.ShareManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QQShareActivityTest {

    private Integer code;
    private String source;

    @Before
    public void setUp() {
        ShareManager.getInstance().setCallback(new ShareCallback() {
            @Override
            public void onShareResult(int c, String msg) {
                code = c;
                source = msg;
            }
        });
    }

    @After
    public void tearDown() {
        ShareManager.getInstance().setCallback(null);
    }

    private QQShareActivity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QQShareActivity.class);
        intent.putExtra(QQShareActivity.TYPE, type);
        intent.putExtra(QQShareActivity.FILE_PATH, "/sdcard/a.jpg");
        return Robolectric.buildActivity(QQShareActivity.class, intent).create().get();
    }

    @Test
    public void withoutATypeTheActivityStaysAndReportsNoDestination() {
        QQShareActivity qq = start(-1);
        assertFalse(qq.isFinishing());
        qq.new QqShareListener().onCancel();
        assertEquals(Integer.valueOf(ShareCallback.CODE_CANCEL), code);
        assertNull(source);
    }
}
