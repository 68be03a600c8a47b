package com.zoho.show.renderer.acitvities;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.zoho.show.renderer.R;
import com.zoho.show.renderer.slideshow.Presenter;
import com.zoho.show.renderer.slideshow.interfaces.ActivityInterface;
import com.zoho.show.renderer.thumbnail.SlidingLayout;

/**
 * Plays a presentation full screen: the document named by the resourceId and documentName extras
 * is fetched from the slide server, and touches step through its build animations and slides
 * (Presenter). A readMode extra of true opens it in reading mode instead.
 */
public class SlideShowActivity extends AppCompatActivity implements ActivityInterface {

    private Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slides_slideshow_activity);
        SlidingLayout slidingLayout = (SlidingLayout) findViewById(R.id.drawer_layout);
        // The presenter reads these from the intent while it builds the slideshow.
        Intent intent = getIntent();
        intent.putExtra("activityType", "SLIDESHOW");
        intent.putExtra("needEvent", true);
        intent.putExtra("needMenuEvents", true);
        // reading mode lists the slides through the thumbnail renderer
        intent.putExtra("needThumbnail", intent.getBooleanExtra("readMode", false));
        presenter = new Presenter(this, intent, slidingLayout);
        presenter.setActivityInterface(this);
        presenter.getDocument();
    }

    /**
     * The cast route button in the action bar; a selected cast route plays the slideshow on the
     * cast device. Route discovery starts here too, as the menu
     * may open after the document has loaded.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.slides_slideshow_menu, menu);
        Notification notification = new NotificationCompat.Builder(this, "slideshow_cast")
                .setSmallIcon(R.drawable.zohoshow_notifcaton_small_icon)
                .setContentTitle(getIntent().getStringExtra("documentName")).build();
        presenter.setupCastManager(notification, menu.findItem(R.id.media_route_menu_item));
        presenter.castManager.addCallback();
        return true;
    }

    public Presenter getPresenter() {
        return presenter;
    }

    /**
     * The cast sender, started by the cast manager with request code 100, answers the slide the
     * cast ended at ("currentIndex"); the slideshow goes on from there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            presenter.jumpTo(data.getIntExtra("currentIndex", presenter.getCurrentSlideIndex()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unRegisterNetWorkListener();
        presenter.onDestroy(true);
    }

    @Override
    public void updateShortcuts(String shareName, String slideShowName) {
    }

    @Override
    public void renderFirstSlideForListingThumbnail(Bitmap renderedBitmap) {
    }

    @Override
    public void slideShowStartedOnDoubleTap() {
    }

    @Override
    public void slideShowLoaded() {
    }

    @Override
    public void readingMode() {
    }

    @Override
    public void showParserLoader(int visibility) {
        findViewById(R.id.loaderViewcontainer).setVisibility(visibility);
    }

    @Override
    public void showLoginSnackBar(int visibility) {
    }

    @Override
    public void closeSlideShowActivity() {
        finish();
    }

    @Override
    public void slideshowStarted() {
    }
}
