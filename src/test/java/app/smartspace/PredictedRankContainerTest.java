package app.smartspace;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.android.launcher3.logging.UserEventDispatcher;
import com.android.launcher3.userevent.nano.LauncherLogProto$Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PredictedRankContainerTest {

    private static LauncherLogProto$Target[] tapInside(int rank) {
        Context context = RuntimeEnvironment.getApplication();
        PredictedRankContainer container = new PredictedRankContainer(context, rank);
        View icon = new View(context);
        container.addView(icon);
        return UserEventDispatcher.logTap(icon);
    }

    @Test
    public void tapInsideContainerLogsRankOrUnranked() {
        LauncherLogProto$Target[] ranked = tapInside(3);
        assertEquals(7, ranked[1].containerType);
        assertEquals(3, ranked[0].predictedRank);
        LauncherLogProto$Target[] unranked = tapInside(-1);
        assertEquals(8, unranked[1].containerType);
        assertEquals(0, unranked[0].predictedRank);
    }
}
