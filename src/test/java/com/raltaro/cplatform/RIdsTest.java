/*
 * Checks under Robolectric that every static int field of each nested class of R resolves, through
 * the application's Resources, to the name package:type/field. A wrong or shifted id shows up as a
 * name mismatch, labelled with the R field it came from.
 */
package com.raltaro.cplatform;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The given R.java stays the compiled R: every id in it must name the same packaged resource. */
@RunWith(RobolectricTestRunner.class)
public class RIdsTest {
    @Test
    public void givenIdsMatchPackagedResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                // Only static int fields hold a single id; any other field, such as an int array,
                // is skipped because getInt could not read it.
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                int id = f.getInt(null);
                assertEquals("R." + type.getSimpleName() + "." + f.getName(),
                        "com.raltaro.cplatform:" + type.getSimpleName() + "/" + f.getName(), res.getResourceName(id));
            }
        }
    }
}
