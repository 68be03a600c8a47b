package com.zoho.show.text;

import android.content.Context;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.shapes.TextBodyProtos;
import com.zoho.show.text.utils.TextBodyUtils;
import com.zoho.show.text.utils.TextInterface;
import com.zoho.show.text.utils.TextWrapper;

import java.util.ArrayList;

/**
 * <h1>Exposed interface to text module for other modules</h1><br>
 * <b>Purpose:</b>
 * <ul>
 * <li> Provides single entry to add or generate the required text render for the given text data.</li>
 * </ul>
 */
public class TextHandler {

    /**
     * Lazily created by getTextHandler and cleared by onDestroy.
     */
    private static TextHandler textHandler;

    /**
     * Text module initialization from String Modules
     *
     * @param deviceDensity - mobile device density
     * @see android.util.DisplayMetrics
     * @param scale         - scale at which text to be rendered
     **/
    public void init(float deviceDensity, float scale) {
        // These are static fields of TextBodyUtils, so the values apply to every renderer, not
        // just to this instance.
        TextBodyUtils.deviceDensity = deviceDensity;
        TextBodyUtils.scale = scale;
    }

    /**
     * Setting the device density for the Current deice
     *
     * @param deviceDensity - mobile device density
     * @see android.util.DisplayMetrics
     */
    public void setDeviceDensity(float deviceDensity) {
        TextBodyUtils.deviceDensity = deviceDensity;
    }

    /**
     * Creates renderer for the text data. Based on the given argument creates renderer such as on static dialog window and on add text box option.
     *
     * @param mainActivity     - Activity class in which whole of the layout added.
     * @param text             - Contains the text data will be shown in the view.
     * @param textBody         - The data used in creating the renderer for the given text data.
     * @param position         - LEFT and TOP values for the view to move to required position.
     * @param rotation         - Rotation degree for the view.
     * @param textInterface    - interacting with String modules such as hiding the shape for the shape, delete the textbox view, onGestureFallout
     * @see com.zoho.shapes.TextBodyProtos.TextBody
     * @see com.zoho.show.text.utils.TextInterface
     * @return the renderer layout
     */
    public LinearLayout createRenderer(ViewGroup mainActivity, TextWrapper textBody, String text, int[] position, float rotation, TextInterface textInterface) {
        return createTextRenderer(mainActivity, textBody, text, position, rotation, textInterface);
    }

    /**
     * Creates renderer for the text data. Based on the given argument creates renderer such as on static dialog window and on add text box option.
     *
     * @param mainActivity     - Activity class in which whole of the layout added.
     * @param textWrapper      - The data used in creating the renderer for the given text data.
     * @param text             - Contains the text data will be shown in the view.
     * @param position         - LEFT and TOP values for the view to move to required position.
     * @param rotation         - Rotation degree for the view.
     * @see com.zoho.shapes.TextBodyProtos.TextBody
     * @return the renderer layout
     */
    public LinearLayout createRenderer(Context mainActivity, TextWrapper textWrapper, String text, int[] position,
                                       float rotation) {
        return createTextRenderer(mainActivity, textWrapper, text, position, rotation, null);
    }

    /**
     * Creates renderer for the text data. Based on the given argument creates renderer such as on static dialog window and on add text box option.
     *
     * @param mainActivity     - Activity class in which whole of the layout added.
     * @param textBody         - The data used in creating the renderer for the given text data.
     * @param dimensions       - width and height for the outer layout
     * @param text             - Contains the text data will be shown in the view.
     * @param position         - LEFT and TOP values for the view to move to required position.
     * @param rotation         - Rotation degree for the view.
     * @see com.zoho.shapes.TextBodyProtos.TextBody
     * @return the renderer layout
     */
    public LinearLayout createRenderer(Context mainActivity, TextBodyProtos.TextBody textBody,
                                       ArrayList<Float> dimensions, String text, int[] position, float rotation) {
        // The "textBox" entry holds left, top, right and bottom, plus an optional fifth value used
        // as the max baseline.
        TextWrapper textWrapper = new TextWrapper(textBody);
        textWrapper.put("textBox", dimensions);
        return createTextRenderer(mainActivity, textWrapper, text, position, rotation, null);
    }

    /**
     * Creates renderer for the text data. Based on the given argument creates renderer such as on static dialog window and on add text box option.
     *
     * @param mainActivity     - Activity class in which whole of the layout added.
     * @param textBody         - The data used in creating the renderer for the given text data.
     * @param dimensions       - width and height for the outer layout
     * @param text             - Contains the text data will be shown in the view.
     * @param textInterface    - interacting with String modules such as hiding the shape for the shape, delete the textbox view, onGestureFallout
     * @see com.zoho.shapes.TextBodyProtos.TextBody
     * @see com.zoho.show.text.utils.TextInterface
     * @return the renderer layout
     */
    public LinearLayout createRenderer(Context mainActivity, TextBodyProtos.TextBody textBody,
                                       ArrayList<Float> dimensions, String text, TextInterface textInterface) {
        TextWrapper textWrapper = new TextWrapper(textBody);
        textWrapper.put("textBox", dimensions);
        // No offset and no rotation are applied.
        return createTextRenderer(mainActivity, textWrapper, text, new int[]{0, 0}, 0, textInterface);
    }

    /**
     * This method get the textbody and creates the layout and add the textview and bullet view in the
     * created view. This method used for both adding new text box and showing the textbody in the static dialog window.
     *
     * @param mainActivity
     * @param textBody
     * @param text
     * @param position
     * @param rotation
     * @return Layout view
     */
    private LinearLayout createTextRenderer(Context mainActivity, TextWrapper textBody, String text, int[] position, float rotation, TextInterface textInterface) {
        // "textBox" must hold at least four values. Width is right minus left and height is bottom
        // minus top: [10, 20, 110, 70] gives width 100 and height 50.
        ArrayList<Float> dimensions = (ArrayList<Float>) textBody.get("textBox");
        float height = dimensions.get(3) - dimensions.get(1);
        float width = dimensions.get(2) - dimensions.get(0);
        LinearLayout textRenderer = createTextContainer(mainActivity, dimensions, position);
        // The pivot sits at the box centre, so rotation turns around the middle; width 100 and
        // height 50 give pivot (50, 25).
        textRenderer.setPivotX(width / 2);
        textRenderer.setPivotY(height / 2);
        textRenderer.setRotation(rotation);
        int maxBaseLine = 0;
        // The baseline is read only when the list has exactly five values; any other size leaves
        // it at 0.
        if (dimensions.size() == 5) {
            maxBaseLine = (int) dimensions.get(4).floatValue();
        }
        TextRenderer textRenderer1 = new TextRenderer();
        // Height and width are truncated toward zero here, while the container width is rounded
        // up.
        textRenderer1.renderText(mainActivity, textRenderer, textBody, text, (int) height, maxBaseLine, (int) width, textInterface);
        return textRenderer;
    }

    /**
     * This method get the textbody and creates the layout and add the textview and bullet view in the
     * created view. This method used for both adding new text box and showing the textbody in the static dialog window.
     *
     * @param mainActivity
     * @param textBody
     * @param text
     * @param position
     * @param rotation
     * @return Layout view
     */
    private LinearLayout createTextRenderer(ViewGroup mainActivity, TextWrapper textBody, String text, int[] position, float rotation, TextInterface textInterface) {

        ArrayList<Float> dimensions = (ArrayList<Float>) textBody.get("textBox");
        float height = dimensions.get(3) - dimensions.get(1);
        float width = dimensions.get(2) - dimensions.get(0);
        // This overload passes the ViewGroup itself and the text interface to renderText. It
        // passes no baseline, and the width is rounded up to match the container.
        LinearLayout textRenderer = createTextContainer(mainActivity.getContext(), dimensions, position);
        // The resulting transform is the same whichever of rotation or pivot is set first.
        textRenderer.setRotation(rotation);
        textRenderer.setPivotX(width / 2);
        textRenderer.setPivotY(height / 2);

        TextRenderer textRenderer1 = new TextRenderer();
        textRenderer1.renderText(mainActivity, textRenderer, textBody, text, (int) height, (int) Math.ceil(width), textInterface);
        return textRenderer;
    }

    /**
     * This creates the layout view with desired height and width and which contains the
     * tag for indicating the view
     *
     * @param mainActivity
     * @param dimensions
     * @param position
     * @return Linear layout view
     */
    private LinearLayout createTextContainer(Context mainActivity, ArrayList<Float> dimensions, int[] position) {
        float width = (dimensions.get(2) - dimensions.get(0));
        float height = (dimensions.get(3) - dimensions.get(1));
        LinearLayout linearLayout = new LinearLayout(mainActivity);
        // Width is rounded up and height truncated: width 100.4 gives 101 and height 50.7 gives
        // 50.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) Math.ceil(width), (int) height);
        // The box origin is truncated before the offset is added: left 10.7 with position[0] = 5
        // gives 15.
        layoutParams.leftMargin = (int) (float) dimensions.get(0) + position[0];
        layoutParams.topMargin = (int) (float) dimensions.get(1) + position[1];
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The tag comes from TextBodyUtils.para_layout so this container can be identified later.
        linearLayout.setTag(TextBodyUtils.para_layout);
        // With clipping off, children can draw outside the container's bounds without being cut
        // off.
        linearLayout.setClipChildren(false);
        linearLayout.setClipToPadding(false);
        return linearLayout;
    }

    /**
     * This method used for modifying the height and width of the layout view after the text is
     * added in the textview.
     *
     * @param linearLayout
     * @param requiredHeight
     * @param dimensions
     * @return the larger of the updated layout height and the max baseline value
     */
    public int updateDimensions(LinearLayout linearLayout, String requiredHeight, ArrayList<Float> dimensions, int[] position) {
        int textViewTotalHeight = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            textViewTotalHeight = textViewTotalHeight + ((TextView) linearLayout.getChildAt(i)).getMeasuredHeight();
        }
        float textUpdatedWidth = (dimensions.get(2) - dimensions.get(0));
        // The cast requires the layout to sit in a RelativeLayout, as containers from
        // createTextContainer do; otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        relativeLayoutParams.width = (int) textUpdatedWidth;
        int maxBaseLineValue = 0;
        if (dimensions.size() == 5) {
            maxBaseLineValue = (int) dimensions.get(4).floatValue();
        }
        float previousHeight = (dimensions.get(3) - dimensions.get(1));
        // The layout never shrinks below the previous box height.
        if (previousHeight > textViewTotalHeight) {
            textViewTotalHeight = (int) previousHeight;
        }
        // The return value includes the baseline, but the applied height does not. With baseline
        // 80, text 60 and previous height 50, the layout gets 60 and the method returns 80.
        int resultHeight = maxBaseLineValue > textViewTotalHeight ? maxBaseLineValue : textViewTotalHeight;
        relativeLayoutParams.height = textViewTotalHeight;
        relativeLayoutParams.leftMargin = (int) (float) dimensions.get(0) + position[0];
        relativeLayoutParams.topMargin = (int) (float) dimensions.get(1) + position[1];
        linearLayout.setLayoutParams(relativeLayoutParams);
        return resultHeight;
    }

    private void createTextEditor(Context mainActivity, TextBodyProtos.TextBody textBody, ArrayList<Float> dimensions, String text, int[] position) {
        float height = dimensions.get(3) - dimensions.get(1);
        LinearLayout textRenderer = createTextContainer(mainActivity, dimensions, position);
        int maxBaseLine = 0;
        if (dimensions.size() == 5) {
            maxBaseLine = (int) dimensions.get(4).floatValue();
        }
    }

    public void updateContainerText(LinearLayout layout, TextBodyProtos.TextBody textBody, String text, ArrayList<Float> dimensions) {
        float lineHeight = dimensions.get(3) - dimensions.get(1);
        int maxBaseLine = 0;
        if (dimensions.size() == 5) {
            maxBaseLine = (int) dimensions.get(4).floatValue();
        }
        layout.removeAllViews();
    }

    /**
     * Method used for returning the width and height value for the text data given in the TextBody.
     *
     * @param mainActivity Activity in which text data will be placed.
     * @param textBody     Data which is used for generating the dimensions for the view.
     * @param editorWidth  Width of the editor window.
     * @return An PointF object contains value of the textData height and width.
     * @see com.zoho.shapes.TextBodyProtos.TextBody
     * @see android.graphics.PointF
     */
    public PointF getTextDimensions(Context mainActivity, TextWrapper textBody, int editorWidth) {
        // Each call uses a fresh TextRenderer, so no state is shared between calls.
        TextRenderer textRenderer = new TextRenderer();
        return textRenderer.getTextDimensions(mainActivity, textBody, editorWidth);
    }

    /**
     * This attribute used for creating singleton instance of the TextHandler class
     *
     * @return TextHandler class
     */
    public static TextHandler getTextHandler() {
        // Creation has no locking, so calls are expected from a single thread.
        if (textHandler == null) {
            textHandler = new TextHandler();
        }
        return textHandler;
    }

    /**
     * Dereferencing the TextHandler class in Internal Memory
     */
    public void onDestroy() {
        // The next getTextHandler call builds a new instance. The TextBodyUtils density and scale
        // are left as they were.
        textHandler = null;
    }

}
