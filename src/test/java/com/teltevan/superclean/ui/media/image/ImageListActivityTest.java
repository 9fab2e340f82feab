/*
 * Robolectric tests for the photo album screens, run with native graphics so that real JPEG and
 * PNG files are encoded and decoded. writePhotos draws three pictures: a and b are the same grey
 * gradient at two sizes in DCIM/Camera, and c is the mirrored gradient in Pictures/Shots. Each
 * test opens the album list and enters an album through the intent that the list starts for a
 * result. The tests then check album counts and sizes, deletion, compression that shrinks a file
 * at the same path, a cancelled compression that does not block the next tap, and the
 * similar-photo group whose cleaning keeps one picture. The static folders and groups on
 * ImageListActivity are read directly to learn photo order and which photo is best.
 */
package com.teltevan.superclean.ui.media.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.model.LocalMediaFolder;
import com.teltevan.superclean.stub.FakeMediaProvider;
import com.teltevan.superclean.util.FileSizeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import static com.teltevan.superclean.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageListActivityTest {

    /**
     * The length of each drawn file is read later to build the expected size texts.
     */
    private File big, small, other;

    @Before
    public void writePhotos() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // a and b: one scene at two sizes (near-identical); c: the mirrored scene
        big = draw("DCIM/Camera/a.jpg", 200, 150, 0);
        small = draw("DCIM/Camera/b.jpg", 100, 75, 0);
        other = draw("Pictures/Shots/c.png", 120, 90, 1);
    }

    @Test
    public void albumsListBothFoldersWithTheirCounts() throws Exception {
        ImageListActivity albums = openAlbums();
        // Camera holds a and b, so its info line sums their two file lengths; Shots holds only c.
        assertEquals("2张 共" + FileSizeFormatter.formatSize(big.length() + small.length()), info(row(albums, "Camera")));
        assertEquals("1张 共" + FileSizeFormatter.formatSize(other.length()), info(row(albums, "Shots")));
    }

    @Test
    public void deletingASelectedPhotoRemovesItsFileAndTheCountDrops() throws Exception {
        final ImageListActivity albums = openAlbums();
        ImageActionActivity album = openAlbum(albums, "Camera");
        // The photo at position 0 of the Camera folder is the one deleted. Which of big and small
        // sits there is not fixed by the test, so the check after deletion accepts either
        // survivor.
        File first = new File(folder("Camera").getImages().get(0).getPath());
        cell(album, 0).findViewById(R.id.checkLayout).performClick();
        assertEquals("1", ((TextView) album.findViewById(R.id.tvSelectedCount)).getText().toString());

        album.findViewById(R.id.btnDelete).performClick();
        confirm();
        // The completion toast is the signal that deletion has finished, so the wait polls its
        // text.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("删除完成，本次共清理"));
        assertFalse(first.exists());
        assertTrue(big.exists() || small.exists());

        // Back must set RESULT_OK. Once that result is delivered to the album list, Camera's info
        // line changes to one photo.
        returnTo(albums, album);
        waitFor(() -> info(row(albums, "Camera")).startsWith("1张"));
    }

    @Test
    public void compressingALargePhotoLeavesASmallerFileAtTheSamePath() throws Exception {
        // Seeded random noise compresses poorly, so the JPEG is larger than 100 KiB and
        // compression has something to save.
        File noise = draw("Pictures/Shots/noise.jpg", 400, 400, 2);
        long before = noise.length();
        assertTrue(before > 100 * 1024);
        ImageListActivity albums = openAlbums();
        ImageActionActivity album = openAlbum(albums, "Shots");
        int index = 0;
        // The cell index is found by path because the order of photos in the folder is not
        // assumed. If the path were absent, get would throw once the index ran past the list.
        while (!folder("Shots").getImages().get(index).getPath().equals(noise.getPath())) {
            index++;
        }
        cell(album, index).findViewById(R.id.checkLayout).performClick();

        album.findViewById(R.id.btnCompress).performClick();
        confirm();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("压缩完成，为您节省"));
        assertTrue(noise.length() > 0 && noise.length() < before);
        // The toast reports the saving as the size before minus the size after, and the folder's
        // stored size is updated to the new length.
        assertEquals("压缩完成，为您节省" + FileSizeFormatter.formatSize(before - noise.length()), ShadowToast.getTextOfLatestToast());
        assertEquals(noise.length(), folder("Shots").getImages().get(index).getSize());
    }

    @Test
    public void aCompressionCancelledFromItsProgressDialogLetsTheNextTapAskAgain() throws Exception {
        draw("Pictures/Shots/noise.jpg", 400, 400, 2);
        ImageActionActivity album = openAlbum(openAlbums(), "Shots");
        // Check-all selects every photo in Shots, including c.
        album.findViewById(R.id.layoutCheckAll).performClick();
        album.findViewById(R.id.btnCompress).performClick();
        confirm();
        // Only the confirm click is run: the progress dialog shows and is cancelled at once.
        while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        // A second tap on compress must show a dialog again, so the cancelled run does not block a
        // new confirmation.
        album.findViewById(R.id.btnCompress).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void similarPhotosFormOneGroupAndCleaningKeepsTheBest() throws Exception {
        final ImageListActivity albums = openAlbums();
        // The similar section becomes visible once grouping finishes. Its count shows one group,
        // and that group holds two photos.
        waitFor(() -> albums.findViewById(R.id.layoutSimilar).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) albums.findViewById(R.id.tvSimilarCount)).getText().toString());
        assertEquals(2, ImageListActivity.groups.get(0).getLocalMediaList().size());

        albums.findViewById(R.id.layoutSimilar).performClick();
        ShadowActivity.IntentForResult request = shadowOf(albums).getNextStartedActivityForResult();
        SimilarPhotoActivity similar = Robolectric.buildActivity(SimilarPhotoActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView clean = similar.findViewById(R.id.cleanButton);
        long smallSize = small.length();
        String onlySmall = "清理 " + FileSizeFormatter.formatSize(smallSize);
        // Before any click only small is counted, so big is the photo the cleaner keeps.
        assertEquals(onlySmall, clean.getText().toString());

        // select-all off, the best photo checked by hand, select-all on: each photo counts once
        similar.findViewById(R.id.selectAllLayout).performClick();
        assertEquals("未选择清理项", clean.getText().toString());
        ViewGroup grid = ((RecyclerView) similar.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.gridView);
        // getWellPosition gives the grid index of the best photo; checking that cell by hand adds
        // big's size.
        grid.getChildAt(ImageListActivity.groups.get(0).getWellPosition()).findViewById(R.id.checkLayout).performClick();
        assertEquals("清理 " + FileSizeFormatter.formatSize(big.length()), clean.getText().toString());
        // Turning select-all back on returns to the default selection, every photo but the best.
        // The text shows small's size alone, not both sizes.
        similar.findViewById(R.id.selectAllLayout).performClick();
        assertEquals(onlySmall, clean.getText().toString());

        clean.performClick();
        // The similar screen finishes when cleaning is done. Only small is deleted, and the toast
        // reports its size as the saving.
        waitFor(similar::isFinishing);
        assertFalse(small.exists());
        assertTrue(big.exists() && other.exists());
        assertEquals("清理完成，为您节省" + FileSizeFormatter.formatSize(smallSize), ShadowToast.getTextOfLatestToast());
    }

    private ImageListActivity openAlbums() throws Exception {
        final ImageListActivity albums = start(ImageListActivity.class, ImageListActivity::start);
        waitFor(() -> ((RecyclerView) albums.findViewById(R.id.recyclerView)).getChildCount() > 0);
        return albums;
    }

    private ImageActionActivity openAlbum(ImageListActivity albums, String name) {
        row(albums, name).performClick();
        ShadowActivity.IntentForResult request = shadowOf(albums).getNextStartedActivityForResult();
        // The album is opened for a result with REQUEST_IMAGE_ACTION, and returnTo later answers
        // that request.
        assertEquals(com.teltevan.superclean.common.IntentExtras.REQUEST_IMAGE_ACTION, request.requestCode);
        ImageActionActivity album = Robolectric.buildActivity(ImageActionActivity.class, request.intent).setup().get();
        // Idling lets the album finish its queued main-thread work before the title is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(name, ((TextView) album.findViewById(R.id.tvTitle)).getText().toString());
        return album;
    }

    private void returnTo(ImageListActivity albums, ImageActionActivity album) {
        album.findViewById(R.id.ivBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The result is delivered to the album list through its shadow, with RESULT_OK and no
        // data.
        shadowOf(albums).receiveResult(new Intent(albums, ImageActionActivity.class), Activity.RESULT_OK, null);
    }

    /**
     * Searches the static folder list kept by ImageListActivity and throws an AssertionError when
     * no folder has the given name.
     */
    private static LocalMediaFolder folder(String name) {
        for (LocalMediaFolder folder : ImageListActivity.folders) {
            if (folder.getName().equals(name)) {
                return folder;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /**
     * Only rows currently attached as children of the RecyclerView are searched; a missing name
     * throws an AssertionError.
     */
    private static View row(ImageListActivity albums, String name) {
        RecyclerView list = albums.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, R.id.nameText).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String info(View row) {
        return text(row, R.id.infoText);
    }

    private static View cell(ImageActionActivity album, int position) {
        return ((RecyclerView) album.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    /** kind 0: grey rising left to right, 1: falling, 2: noise */
    private static File draw(String path, int w, int h, int kind) throws Exception {
        int[] pixels = new int[w * h];
        // The fixed seed makes the noise image identical on every run, so its size is stable.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            int x = i % w;
            // The value is a grey taken from column x, or random noise for kind 2. For example,
            // with w=200 and x=100, kind 0 gives 100*255/200=127, and 0x10101*127 sets all three
            // channels to 127; kind 1 gives 255-127=128.
            int v = kind == 2 ? random.nextInt(0x1000000) : 0x10101 * (kind == 0 ? x * 255 / w : 255 - x * 255 / w);
            pixels[i] = 0xFF000000 | v;
        }
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is used for .png paths and JPEG otherwise, both at quality 100.
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(
                    path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
