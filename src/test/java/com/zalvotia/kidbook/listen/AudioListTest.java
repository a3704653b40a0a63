/*
 * Opens the recorded-answers list for the signed-in user and checks its rows and play toggling; a
 * second test revokes the token to check the redirect to sign-in. Listening.reset prepares each
 * test and Listening.closeAll runs after it.
 */
package com.zalvotia.kidbook.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.AudioListActivity;
import com.zalvotia.kidbook.bean.Tape;
import com.zalvotia.kidbook.common.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

/** Job 43: listen to my baby's recorded answers. */
@RunWith(RobolectricTestRunner.class)
public class AudioListTest {
    private Backend b;
    /**
     * The token from signIn is kept so a test can revoke exactly this session.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        token = Jobs.signIn(b);
        Listening.reset(b);
    }

    @After
    public void tearDown() {
        Listening.closeAll();
    }

    @SuppressWarnings("unchecked")
    private static List<Tape> tapes(RecyclerView list) {
        // Reads the adapter's backing Tape list; the unchecked cast assumes the list uses a
        // BaseQuickAdapter of Tape, and each Tape's isStatus is the playing flag the tests check.
        return ((BaseQuickAdapter<Tape, ?>) list.getAdapter()).getData();
    }

    @Test
    public void recordingsOfTheSignedInUserAreListedAndPlayOnTap() throws Exception {
        AudioListActivity screen = Listening.open(AudioListActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for both recordings and for row 0 to be bound, so its views can be read.
        assertTrue(Jobs.idleUntil(() -> tapes(list).size() == 2 && list.findViewHolderForAdapterPosition(0) != null));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("猜猜我有多爱你", ((TextView) row.findViewById(R.id.tv_book_name)).getText().toString());
        assertEquals("12 s", ((TextView) row.findViewById(R.id.tv_audio_duration)).getText().toString());

        row.findViewById(R.id.iv_audio_play).performClick();
        // Only the tapped recording becomes playing; the other stays stopped.
        assertTrue(Jobs.idleUntil(() -> tapes(list).get(0).isStatus()));
        assertFalse(tapes(list).get(1).isStatus());

        // tapping the other recording stops the first and plays it
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_audio_play).performClick();
        assertTrue(Jobs.idleUntil(() -> tapes(list).get(1).isStatus() && !tapes(list).get(0).isStatus()));

        // tapping the playing one stops it
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_audio_play).performClick();
        assertTrue(Jobs.idleUntil(() -> !tapes(list).get(1).isStatus()));
    }

    @Test
    public void staleTokenIsRefusedAndTheAppAsksToSignInAgain() throws Exception {
        // The token is removed before the screen opens, so its first request is refused.
        b.tokens.remove(token);
        AudioListActivity screen = Listening.open(AudioListActivity.class, new Intent());
        Intent next = Jobs.nextStarted(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogout", false));
        // The refused request leaves the list empty.
        assertTrue(tapes(screen.findViewById(R.id.recyclerView)).isEmpty());
    }
}
