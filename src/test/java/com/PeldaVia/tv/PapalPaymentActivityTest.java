/*
 * Starts the payment screen directly with a state extra, then checks its toolbar title, up arrow
 * and state text, and that its finish button closes it.
 */
package com.PeldaVia.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does not extend AppTest, so no stub server is started; the screen gets nothing but its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PapalPaymentActivityTest {

    @Test
    public void showsTheStateUnderItsToolbarAndClosesOnFinish() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PapalPaymentActivity.class)
                .putExtra("state", "unpaid");
        PapalPaymentActivity activity = Robolectric.buildActivity(PapalPaymentActivity.class, intent).setup().get();

        assertEquals("Finishing Payment", activity.getSupportActionBar().getTitle());
        // The up arrow is checked as one bit of the action bar's display-option mask.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("unpaid", ((TextView) activity.findViewById(R.id.status_tv)).getText().toString());
        activity.findViewById(R.id.finish_paymentBt).performClick();
        assertTrue(activity.isFinishing());
    }
}
