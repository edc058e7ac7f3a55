/*
 * Holds the product photo form's views in final fields set once by the constructor. These are a
 * scrolling root, the nickname and comment text fields, five photo slots each paired with a camera
 * button of the same number, and a submit button.
 */
package databinding;

import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The views of the product photo form (layout fragment_product_photo).
 */
public final class FormBinding {
    public final ScrollView root;
    public final AppCompatEditText comment;
    /**
     * photoView1 to photoView5 match cameraButton1 to cameraButton5 only through the number they
     * share in their names.
     */
    public final AppCompatImageView photoView1;
    public final AppCompatImageView photoView2;
    public final AppCompatImageView photoView3;
    public final AppCompatImageView photoView4;
    public final AppCompatImageView photoView5;
    public final AppCompatEditText nickname;
    public final AppCompatImageView cameraButton1;
    public final AppCompatImageView cameraButton2;
    public final AppCompatImageView cameraButton3;
    public final AppCompatImageView cameraButton4;
    public final AppCompatImageView cameraButton5;
    public final AppCompatImageView submitButton;

    /**
     * Comment comes before the photos and nickname comes after them, so the order is not grouped
     * by kind. Eleven of the fourteen arguments are image views, so a misplaced one still
     * compiles, and callers must keep exactly this order.
     */
    public FormBinding(ScrollView root, AppCompatEditText comment, AppCompatImageView photoView1,
            AppCompatImageView photoView2, AppCompatImageView photoView3, AppCompatImageView photoView4,
            AppCompatImageView photoView5, AppCompatEditText nickname, AppCompatImageView cameraButton1,
            AppCompatImageView cameraButton2, AppCompatImageView cameraButton3, AppCompatImageView cameraButton4,
            AppCompatImageView cameraButton5, AppCompatImageView submitButton) {
        this.root = root;
        this.comment = comment;
        this.photoView1 = photoView1;
        this.photoView2 = photoView2;
        this.photoView3 = photoView3;
        this.photoView4 = photoView4;
        this.photoView5 = photoView5;
        this.nickname = nickname;
        this.cameraButton1 = cameraButton1;
        this.cameraButton2 = cameraButton2;
        this.cameraButton3 = cameraButton3;
        this.cameraButton4 = cameraButton4;
        this.cameraButton5 = cameraButton5;
        this.submitButton = submitButton;
    }
}
