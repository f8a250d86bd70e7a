/*
 * Starts the app through its launcher entry under Robolectric with native graphics, so the first
 * screen is really drawn. launch() finds the one MAIN/LAUNCHER activity of the app's package and
 * builds it with that intent. The first test saves the drawn screen as a PNG, prints its visible
 * texts, then taps allow. The second stores the IntroScreenShown flag first, so a later start
 * forwards straight to MainActivity.
 */
package com.example.asimfirstmapbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.asimfirstmapbox.Activities.IntroActivity;
import com.example.asimfirstmapbox.Activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/** Launches the app from its launcher as Android does; the README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.startApi();
    }

    private Activity launch() throws ClassNotFoundException {
        // The query is limited to this app's package, so launcher activities of other installed
        // packages are not counted.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(TestSupport.app().getPackageName());
        List<ResolveInfo> found = TestSupport.app().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher entry is expected; none or several fail here, before any activity
        // is built.
        assertEquals(1, found.size());
        String name = found.get(0).activityInfo.name;
        main.setComponent(new ComponentName(TestSupport.app(), name));
        // setup() takes the activity through create, start and resume. Class.forName needs the
        // manifest name to be a loadable Activity subclass, or it throws ClassNotFoundException or
        // ClassCastException.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
    }

    @Test
    public void launcherShowsIntroAndAllowOpensHome() throws Exception {
        Activity intro = launch();
        assertTrue(intro instanceof IntroActivity);
        View root = intro.getWindow().getDecorView();
        // The decor view is laid out by setup(); a zero width or height would make createBitmap
        // throw IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot open.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Launched " + intro.getClass().getSimpleName() + " (screen drawn to target/launch.png), showing:" + texts);

        intro.findViewById(R.id.allow_ly).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(intro).getBoolean("IntroScreenShown", false));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightHome() throws Exception {
        // commit() writes synchronously, so the flag is stored before the launched screen reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit().putBoolean("IntroScreenShown", true).commit();
        Activity intro = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertFalse(intro.findViewById(R.id.allow_ly) != null);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped along with all its children, so hidden texts never
        // reach the printed list.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
