/*
 * Exercises the sliding menu of MDJmain: opening and closing it, the text size and image saving
 * dialogs, the about box, cache cleaning and the exit confirmation. Menu rows are tapped through
 * item(), whose returned dialog is the latest one shown, possibly from an earlier step when a row
 * shows none.
 */
package net.sydanix.mdj_public_xhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.ListView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.SlidingLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class MenuTest extends PortalTest {
	private MDJmain main;

	/**
	 * The click passes a null view, with the row as both position and id.
	 */
	private AlertDialog item(int row) {
		((ListView) main.findViewById(R.id.setuplist)).performItemClick(null, row, row);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void menuOpensAndClosesWithItsButtonAndItsItem() {
		main = start(MDJmain.class);
		SlidingLayout sliding = main.findViewById(R.id.slidingLayout);
		click(main, R.id.download_btn4);
		// Open means the left layout is visible and the content child is shifted right.
		assertTrue(sliding.isLeftLayoutVisible() && sliding.getChildAt(1).getTranslationX() > 0);
		item(5);
		assertFalse(sliding.isLeftLayoutVisible());
		assertEquals(0, sliding.getChildAt(1).getTranslationX(), 0);
		// The button toggles: two clicks open the menu, then close it.
		click(main, R.id.download_btn4);
		click(main, R.id.download_btn4);
		assertFalse(sliding.isLeftLayoutVisible());
	}

	@Test
	public void settingsDialogsCheckTheStoredRowAndStoreTheTappedOne() {
		main = start(MDJmain.class);
		// Each step is {row checked before, row tapped, stored size}: row 0 stores 24, row 1
		// stores 20 and row 2 stores 16, and the first dialog checks row 1.
		int[][] textSizes = { { 1, 0, 24 }, { 0, 2, 16 }, { 2, 1, 20 } };
		for (int[] step : textSizes) {
			AlertDialog dialog = item(1);
			assertEquals(step[0], dialog.getListView().getCheckedItemPosition());
			shadowOf(dialog).clickOnItem(step[1]);
			assertEquals(step[2], prefs().getInt("text_size", 0));
		}
		// Tapping row r stores 1 - r, and the checked row is 1 minus the stored value; with no
		// value stored, row 0 is checked.
		for (int row = 0; row < 3; row++) {
			AlertDialog dialog = item(0);
			assertEquals(row % 2, dialog.getListView().getCheckedItemPosition());
			shadowOf(dialog).clickOnItem(1 - row % 2);
			assertEquals(row % 2, prefs().getInt("gprs", -1));
		}
	}

	@Test
	public void aboutShowsTheManifestsVersion() {
		main = start(MDJmain.class);
		AlertDialog dialog = item(3);
		assertEquals("软件说明", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Ver1.0\n"));
	}

	@Test
	public void cacheCleaningRemovesStoredRows() {
		main = start(MDJmain.class);
		// Two ad rows are stored by the start; menu row 4 empties the table.
		assertEquals(2, new DataBaseHelper(main, "adpic", null, 1).getSerchList().getCount());
		item(4);
		assertEquals(0, new DataBaseHelper(main, "adpic", null, 1).getSerchList().getCount());
	}

	@Test
	public void confirmingBackEndsTheApp() {
		main = start(MDJmain.class);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		// The back key opens a confirmation whose positive button kills the app's own process.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
