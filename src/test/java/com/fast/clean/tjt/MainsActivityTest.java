package com.fast.clean.tjt;

import android.view.View;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.activity.MainsActivity;
import com.fast.clean.tjt.view.progess.ProgessTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainsActivityTest {

    @Test
    public void launcherShowsRamManagerReadingsFromTheDevice() {
        Device.memory(4 * Device.GB, Device.GB);
        Device.storage(8 * Device.GB, 2 * Device.GB);
        MainsActivity activity = Device.launch();

        View page = Device.page(activity, 0);
        assertEquals(75, ((ProgessTextView) page.findViewById(R.id.item_progess1)).getProgess());
        assertEquals(75, ((ProgessTextView) page.findViewById(R.id.item_progess3)).getProgess());
        assertEquals("Used: 6.0 GB", ((TextView) page.findViewById(R.id.item_use)).getText().toString());
        assertEquals("Free: 2.0 GB", ((TextView) page.findViewById(R.id.item_unuse)).getText().toString());
    }
}
