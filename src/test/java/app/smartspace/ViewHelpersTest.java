/*
 * Exercises small view and graphics helpers under Robolectric: walking a view tree, transition
 * alpha and bounds setters, an offset helper, a one-slot object pool, a parceled result receiver,
 * a shadow padding formula, time-entry ordering and a colour filter drawn with native graphics.
 * Each test builds plain views or objects and checks the values the helpers leave behind.
 */
package app.smartspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.os.ResultReceiver;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its views from the
     * application anew.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void transitionHelpersWalkAndMoveViews() {
        FrameLayout root = new FrameLayout(context);
        FrameLayout group = new FrameLayout(context);
        View a = new View(context);
        View b = new View(context);
        group.addView(b);
        root.addView(a);
        root.addView(group);
        // The list already holds b; the expected result appends root and then its children in
        // order, and b is not added a second time though it sits inside group.
        List<View> tree = new ArrayList<>(List.of(b));
        FragmentTransitionHelper.collectViewTree(tree, root);
        assertEquals(List.of(b, root, a, group), tree);

        ViewTransitionImpl impl = new ViewTransitionImpl() {
            public void saveNonTransitionAlpha(View v) {}
            public void clearNonTransitionAlpha(View v) {}
            public void setTransitionAlpha(View v, float f) {}
            public void transformMatrixToGlobal(View v, Matrix m) {}
            public void transformMatrixToLocal(View v, Matrix m) {}
        };
        new AlphaProperty("alpha").setValue(a, 0.4f);
        a.setTag(R.id.save_non_transition_alpha, 0.8f);
        // The expected 0.5 equals the view's alpha 0.4 over the saved 0.8.
        assertEquals(0.5f, impl.getTransitionAlpha(a), 1e-6f);
        impl.setLeftTopRightBottom(a, 1, 2, 3, 4);
        // Left 1 and top 2 stay put while right and bottom become 11 and 20, the point's
        // coordinates rounded to nearest (10.6 up, 20.4 down).
        new ViewPositionProperty(PointF.class, "position").set(a, new PointF(10.6f, 20.4f));
        assertEquals(new Rect(1, 2, 11, 20), new Rect(a.getLeft(), a.getTop(), a.getRight(), a.getBottom()));
        ViewOffsetHelper offsets = new ViewOffsetHelper(a);
        // Layout top 100 plus offset 20 gives the top of 120 checked after applyOffsets.
        offsets.layoutTop = 100;
        offsets.offsetTop = 20;
        offsets.applyOffsets();
        assertEquals(120, a.getTop());
    }

    @Test
    public void poolReceiverPaddingAndOrdering() {
        SynchronizedPool<Object> pool = new SynchronizedPool<>(1);
        Object item = new Object();
        // A pool of size 1 accepts the first release and refuses the second, so acquire hands back
        // the first item.
        assertTrue(pool.release(item) && !pool.release(new Object()));
        assertSame(item, pool.acquire());

        // A one-slot array lets the anonymous receiver write a result the test can read.
        int[] got = {0};
        Parcel parcel = Parcel.obtain();
        new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                got[0] = resultCode;
            }
        }.writeToParcel(parcel, 0);
        // Rewinding is needed, or createFromParcel would start reading past the written data.
        parcel.setDataPosition(0);
        ((ResultReceiver) new ResultReceiverCreator().createFromParcel(parcel)).send(7, null);
        assertEquals(7, got[0]);

        assertEquals(6.93f, ShadowDrawableBase.calculateHorizontalPadding(4, 10, true), 0.01f);

        TimeEntry late = new TimeEntry(context, "late", new Date(2000), null);
        // Date(2000) lies later than Date(1000), so the positive result puts the later entry after
        // the earlier one.
        assertTrue(late.compareTo(new TimeEntry(context, "early", new Date(1000), null)) > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void srcAtopColoursOnlyDrawnPixelsKeepingTheirAlpha() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // The paint is half-transparent blue, alpha 0x80.
        paint.setColor(0x800000FF);
        paint.setColorFilter(new SrcAtopColorFilter(Color.RED));
        // The rectangle covers only columns 0 and 1, so the pixel at column 3 stays fully
        // transparent, 0, while the drawn pixel turns red but keeps alpha 0x80.
        new Canvas(bitmap).drawRect(0, 0, 2, 4, paint);
        assertEquals(0x80FF0000, bitmap.getPixel(0, 0));
        assertEquals(0, bitmap.getPixel(3, 0));
    }
}
