package com.zoho.work.drive.module.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;

import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zoho.work.drive.R;

import com.zoho.work.drive.module.viewer.preview.ExoPlayerFragment;
import com.zoho.work.drive.module.viewer.preview.ImageFragment;
import com.zoho.work.drive.module.viewer.preview.PdfFragment;
import com.zoho.work.drive.module.viewer.preview.PreviewNotAvailableFragment;
import com.zoho.work.drive.module.viewer.preview.WebPreviewFragment;
import com.zoho.work.drive.module.viewer.preview.ZipPreviewFragment;
import com.zoho.work.drive.module.viewer.preview.epub.EPubReaderFragment;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


/**
 * A file opened the way the notification list opens it (ViewerActivity.newIntent with its id),
 * not yet on the device, is fetched from the server and shown by the preview page of its kind: a
 * kind with no preview gets the not-available page with its message, an image the image page with
 * the picture, a text file the web page with the file's text, a PDF the page view with its pages, a
 * zip archive the list of its entries, an audio file the player with the server's stream, an epub
 * the reader with its first chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerPreviewTest {

    private static <F extends Fragment> F shown(ViewerActivity viewer, Class<F> kind) {
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.isResumed()) return kind.cast(f);
        }
        return null;
    }

    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private static ViewerActivity open(Application app, String id) {
        return Robolectric.buildActivity(ViewerActivity.class, ViewerActivity.Companion.newIntent(
                app, id, "", null, null, false, false, "", false)).setup().get();
    }

    @Test
    public void aFileWithNoPreviewSaysSo() throws Exception {
        Application app = SignedInUser.start();
        ViewerActivity viewer = open(app, SignedInUser.upload("setup.bin", new byte[] {1, 2, 3}));

        PreviewNotAvailableFragment page = SignedInUser.waitFor("not-available page",
                () -> shown(viewer, PreviewNotAvailableFragment.class));
        CharSequence text = SignedInUser.waitFor("its message", () -> {
            CharSequence t = ((android.widget.TextView) page.requireView().findViewById(
                    com.zoho.work.drive.R.id.text_no_preview)).getText();
            return t.length() > 0 ? t : null;
        });
        assertFalse(text.toString().isEmpty());
        assertEquals("setup.bin", page.requireArguments().getString("document_name"));
    }

    @Test
    public void anImageShowsInTheImagePage() throws Exception {
        Application app = SignedInUser.start();
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
        ViewerActivity viewer = open(app, SignedInUser.upload("dot.png", png));

        ImageFragment page = SignedInUser.waitFor("the image page", () -> shown(viewer, ImageFragment.class));
        assertNotNull(SignedInUser.waitFor("the picture", () -> page.getBinding().previewImageView.getDrawable()));
    }

    @Test
    public void aTextFileShowsItsTextInTheWebPage() throws Exception {
        Application app = SignedInUser.start();
        ViewerActivity viewer = open(app, SignedInUser.upload("notes.txt", "Meeting at noon".getBytes(StandardCharsets.UTF_8)));

        WebPreviewFragment page = SignedInUser.waitFor("the web page", () -> shown(viewer, WebPreviewFragment.class));
        WebView web = page.requireView().findViewById(com.zoho.work.drive.R.id.web_view);
        String url = SignedInUser.waitFor("the page loaded", () -> shadowOf(web).getLastLoadedUrl());
        assertEquals("Meeting at noon", new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aPictureOfTheWebPageThatFailsLeavesThePageUp() throws Exception {
        Application app = SignedInUser.start();
        ViewerActivity viewer = open(app, SignedInUser.upload("notes.txt", "Meeting at noon".getBytes(StandardCharsets.UTF_8)));

        WebPreviewFragment page = SignedInUser.waitFor("the web page", () -> shown(viewer, WebPreviewFragment.class));
        WebView web = page.requireView().findViewById(R.id.web_view);
        String url = SignedInUser.waitFor("the page loaded", () -> shadowOf(web).getLastLoadedUrl());
        WebResourceRequest picture = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url + "/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, picture, null);
        assertFalse(page.requireView().findViewById(R.id.rl_no_files).isShown());
    }

    @Test
    public void aPdfShowsItsPagesInThePdfPage() throws Exception {
        Application app = SignedInUser.start();
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R>>endobj\n4 0 obj<</Type/Page/Parent 2 0 R>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        ViewerActivity viewer = open(app, SignedInUser.upload("plan.pdf", pdf.getBytes(StandardCharsets.ISO_8859_1)));

        PdfFragment page = SignedInUser.waitFor("the pdf page", () -> shown(viewer, PdfFragment.class));
        PDFView pages = page.requireView().findViewById(R.id.pdfView);
        SignedInUser.waitFor("the pages shown", () -> pages.isShown() && pages.getPageCount() > 0 ? true : null);
        assertEquals(2, pages.getPageCount());
    }

    @Test
    public void aPdfOpenedWithItsPasswordStaysOpenWhenTheUserComesBack() throws Exception {
        Application app = SignedInUser.start();
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R>>endobj\ntrailer<</Root 1 0 R/Encrypt 4 0 R>>\n%%EOF\n";
        ActivityController<ViewerActivity> viewer = Robolectric.buildActivity(ViewerActivity.class, ViewerActivity.Companion.newIntent(
                app, SignedInUser.upload("locked.pdf", pdf.getBytes(StandardCharsets.ISO_8859_1)), "", null, null, false, false, "", false)).setup();
        PdfFragment page = SignedInUser.waitFor("the pdf page", () -> shown(viewer.get(), PdfFragment.class));
        SignedInUser.waitFor("the password link", () -> page.requireView().findViewById(R.id.text_password).isShown() ? true : null);
        page.requireView().findViewById(R.id.text_password).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.tie_password)).setText("secret");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PDFView pages = page.requireView().findViewById(R.id.pdfView);
        SignedInUser.waitFor("the pages shown", () -> pages.isShown() && pages.getPageCount() > 0 ? true : null);

        // the user leaves the app and comes back: the document stays open, with no new prompt
        viewer.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pages.isShown());
        assertEquals(1, pages.getPageCount());
    }

    @Test
    public void aZipListsItsEntries() throws Exception {
        Application app = SignedInUser.start();
        ViewerActivity viewer = open(app, SignedInUser.upload("bundle.zip",
                zip("agenda.txt", "items", "minutes/", "", "minutes/monday.txt", "notes", "day2/market.jpg", "jpeg")));

        ZipPreviewFragment page = SignedInUser.waitFor("the zip page", () -> shown(viewer, ZipPreviewFragment.class));
        SignedInUser.waitFor("the file entry", () -> SignedInUser.shown(page.requireView(), "agenda.txt"));
        assertNotNull(SignedInUser.shown(page.requireView(), "minutes"));
        // a folder the zip names only in its files' paths
        assertNotNull(SignedInUser.shown(page.requireView(), "day2"));
    }

    @Test
    public void anAudioFilePlaysTheServersStream() throws Exception {
        Application app = SignedInUser.start();
        String id = SignedInUser.upload("song.mp3", new byte[] {(byte) 0xFF, (byte) 0xFB, 0x10, 0});
        ViewerActivity viewer = open(app, id);

        ExoPlayerFragment page = SignedInUser.waitFor("the player page", () -> shown(viewer, ExoPlayerFragment.class));
        PlayerView player = page.requireView().findViewById(R.id.player_view);
        Uri stream = SignedInUser.waitFor("the player's stream", () -> player.getPlayer() == null
                || player.getPlayer().getCurrentMediaItem() == null ? null : player.getPlayer().getCurrentMediaItem().localConfiguration.uri);
        assertTrue(stream.toString(), stream.toString().startsWith(SignedInUser.server.baseUrl()) && stream.getPath().endsWith("/previewdata/" + id));
    }

    /** An audio file whose preview stream the player can't read is tried once more from its download address. */
    @Test
    public void anAudioStreamThatFailsIsRetriedFromTheDownloadAddress() throws Exception {
        Application app = SignedInUser.start();
        String id = SignedInUser.upload("broken.mp3", "not audio".getBytes(StandardCharsets.UTF_8));
        ViewerActivity viewer = open(app, id);

        ExoPlayerFragment page = SignedInUser.waitFor("the player page", () -> shown(viewer, ExoPlayerFragment.class));
        PlayerView player = page.requireView().findViewById(R.id.player_view);
        SignedInUser.waitFor("the player on the download address", () -> player.getPlayer() == null || player.getPlayer().getCurrentMediaItem() == null
                || !player.getPlayer().getCurrentMediaItem().localConfiguration.uri.getPath().endsWith("/download/" + id) ? null : true);
    }

    @Test
    public void anEpubShowsItsFirstChapterInTheReader() throws Exception {
        Application app = SignedInUser.start();
        ViewerActivity viewer = open(app, SignedInUser.upload("tale.epub", zip(
                "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\"><rootfiles>"
                        + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>",
                "OEBPS/content.opf", "<?xml version=\"1.0\"?><package version=\"2.0\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Tale</dc:title></metadata>"
                        + "<manifest><item id=\"c1\" href=\"one.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                        + "<spine><itemref idref=\"c1\"/></spine></package>",
                "OEBPS/one.xhtml", "<html><head><title>One</title></head><body><p>Once upon a time</p></body></html>")));

        EPubReaderFragment page = SignedInUser.waitFor("the epub page", () -> shown(viewer, EPubReaderFragment.class));
        WebView reader = page.requireView().findViewById(R.id.epub_reader_view);
        String chapter = SignedInUser.waitFor("the chapter loaded", () -> shadowOf(reader).getLastLoadDataWithBaseURL() == null
                ? null : shadowOf(reader).getLastLoadDataWithBaseURL().data);
        assertTrue(chapter.contains("Once upon a time"));
        assertEquals(View.VISIBLE, reader.getVisibility());
    }
}
