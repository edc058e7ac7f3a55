/*
 * Lets the user capture up to five product photos with the device camera and shows them in a form.
 * onViewCreated gives each camera button its listener. A capture goes through
 * dispatchTakePictureIntent, which has createImageFile make a fresh JPEG file, record its path in
 * currentPhotoPath and hand a FileProvider content URI to the camera app. When the result arrives,
 * onActivityResult decodes that file at reduced size, rotates and scales it, and puts it into the
 * slot chosen by the request code. currentPhotoPath is the one piece of state carried across that
 * round trip, so it is saved and restored with the instance state.
 */
package app.form;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBindings;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import checks.NullChecks;

import databinding.FormBinding;

public final class ProductPhotoFragment extends Fragment {
   /**
    * Assigned in onCreateView; onViewCreated and onActivityResult both require it to be non-null
    * when they run.
    */
   public FormBinding binding;
   /**
    * Absolute path of the last file made by createImageFile. One field serves all five slots, so
    * it points at the most recently started capture.
    */
   public String currentPhotoPath;
   /**
    * Value of the "jan" argument, or null when the fragment has no arguments or the key is absent.
    */
   public String janCode;
   /**
    * Latest decoded bitmap for each slot, filled by onActivityResult for request codes 101 to 105
    * in order.
    */
   public Bitmap photo1;
   public Bitmap photo2;
   public Bitmap photo3;
   public Bitmap photo4;
   public Bitmap photo5;

   /**
    * Returns null without creating anything when the fragment has no activity. Otherwise the name
    * prefix is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and an underscore. createTempFile appends
    * a unique part and ".jpg", so two captures within the same second still get distinct files.
    */
   public final File createImageFile() throws IOException {
      Context context = this.getActivity();
      if (context == null) {
         return null;
      }

      StringBuilder prefix = new StringBuilder();
      prefix.append("JPEG_");
      prefix.append(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
      prefix.append('_');
      // App-specific pictures directory on external storage; if it is null, createTempFile falls
      // back to the system temporary directory.
      File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
      File imageFile = File.createTempFile(prefix.toString(), ".jpg", storageDir);
      String absolutePath = imageFile.getAbsolutePath();
      NullChecks.checkExpression(absolutePath, "absolutePath");
      // Recorded as a side effect so onActivityResult can later read the file the camera wrote
      // into.
      this.currentPhotoPath = absolutePath;
      return imageFile;
   }

   /**
    * requestCode is handed back unchanged to onActivityResult, where it selects which photo slot
    * the result fills. Returns quietly when there is no activity, when no app can handle the
    * capture intent, or when the file cannot be created.
    */
   public final void dispatchTakePictureIntent(int requestCode) {
      Context context = this.getActivity();
      if (context == null) {
         return;
      }

      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      // No installed camera app handles the intent.
      if (intent.resolveActivity(context.getPackageManager()) == null) {
         return;
      }

      File photoFile;
      try {
         photoFile = this.createImageFile();
      } catch (IOException e) {
         // A failed file creation is logged and then handled the same way as a null file.
         e.printStackTrace();
         photoFile = null;
      }

      if (photoFile == null) {
         return;
      }


      // The canonical path resolves symbolic links so the file matches a path root configured for
      // the FileProvider. A failure here is rethrown as an unchecked exception.
      String canonicalPath;
      try {
         canonicalPath = photoFile.getCanonicalPath();
      } catch (IOException e) {
         StringBuilder message = new StringBuilder();
         message.append("Failed to resolve canonical path for ");
         message.append(photoFile);
         throw new IllegalArgumentException(message.toString());
      }

      // Builds the content URI from the most specific configured root containing the file
      Uri outputUri = FileProvider.getUriForFile(context, "jp.example.allergychecker.fileprovider", new File(canonicalPath));
      // With this extra the camera writes the full-size image into the file rather than returning
      // it in the result intent, which is why onActivityResult never reads data.
      intent.putExtra("output", outputUri);
      // startActivityForResult needs an attached host, so a detached fragment throws an explicit
      // exception that names it.
      if (this.getHost() != null) {
         this.startActivityForResult(intent, requestCode);
      } else {
         StringBuilder message = new StringBuilder();
         message.append("Fragment ");
         message.append(this);
         message.append(" not attached to Activity");
         throw new IllegalStateException(message.toString());
      }
   }

   /**
    * Runs after the camera returns. Any result other than -1 (RESULT_OK, for example a cancelled
    * capture) leaves the slots untouched. The image is read from currentPhotoPath, not from data.
    */
   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      Bitmap photo = null;
      if (resultCode != -1) {
         return;
      }

      BitmapFactory.Options options = new BitmapFactory.Options();
      // Decodes at one eighth of each dimension: a 4000x3000 capture becomes 500x375, one
      // sixty-fourth of the pixels.
      options.inSampleSize = 8;
      options.inPurgeable = true;
      // RGB_565 stores two bytes per pixel instead of four, halving memory again at the cost of
      // alpha.
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      String path = this.currentPhotoPath;
      if (path == null) {
         // currentPhotoPath is set by createImageFile and kept across recreation; a result
         // without it fails here.
         NullChecks.throwUninitialized("currentPhotoPath");
         throw null;
      } else {
         Bitmap decoded = BitmapFactory.decodeFile(path, options);
         // decodeFile returns null when the file is missing or cannot be decoded, and the method
         // then returns without changing anything.
         if (decoded != null) {
            int width = decoded.getWidth();
            int height = decoded.getHeight();
            Matrix matrix = new Matrix();
            boolean transform = false;
            // Portrait shots are rotated, and the long side is scaled down to at most 1024 px
            float longSide;
            // Only strictly wider images skip rotation, so a square image is rotated too. Example:
            // a 375x500 decode has long side 500, gets a 270 degree rotation and no scaling, and
            // ends as 500x375.
            if (width > height) {
               longSide = (float)width;
            } else {
               longSide = (float)height;
               matrix.postRotate(270.0F);
               transform = true;
            }

            // Example: a 1200x900 decode is scaled by 1024/1200, about 0.853, to 1024x768. After
            // the eightfold subsampling, this needs a stored image roughly over 8192 px on its
            // long side.
            if (longSide > (float)1024) {
               float scale = (float)1024 / longSide;
               matrix.postScale(scale, scale);
               transform = true;
            }

            // Because postScale follows postRotate, the rotation is applied before the scaling,
            // and filtering smooths the scaled result. When neither step applies, the decoded
            // bitmap is used as is.
            if (transform) {
               decoded = Bitmap.createBitmap(decoded, 0, 0, width, height, matrix, true);
            }

            photo = decoded;
         }

         if (photo == null) {
            return;
         } else {
            // Request codes 101 to 105 map to slots 1 to 5. Each stores the bitmap, shows it in
            // its photo view and swaps the matching camera button's image. Any other code drops
            // the decoded bitmap.
            switch(requestCode) {
            case 101:
               this.photo1 = photo;
               FormBinding binding1 = this.binding;
               NullChecks.checkNotNull(binding1);
               binding1.photoView1.setImageBitmap(photo);
               binding1 = this.binding;
               NullChecks.checkNotNull(binding1);
               binding1.cameraButton1.setImageResource(2131165310);
               break;
            case 102:
               this.photo2 = photo;
               FormBinding binding2 = this.binding;
               NullChecks.checkNotNull(binding2);
               binding2.photoView2.setImageBitmap(photo);
               binding2 = this.binding;
               NullChecks.checkNotNull(binding2);
               binding2.cameraButton2.setImageResource(2131165310);
               break;
            case 103:
               this.photo3 = photo;
               FormBinding binding3 = this.binding;
               NullChecks.checkNotNull(binding3);
               binding3.photoView3.setImageBitmap(photo);
               binding3 = this.binding;
               NullChecks.checkNotNull(binding3);
               binding3.cameraButton3.setImageResource(2131165310);
               break;
            case 104:
               this.photo4 = photo;
               FormBinding binding4 = this.binding;
               NullChecks.checkNotNull(binding4);
               binding4.photoView4.setImageBitmap(photo);
               binding4 = this.binding;
               NullChecks.checkNotNull(binding4);
               binding4.cameraButton4.setImageResource(2131165310);
               break;
            case 105:
               this.photo5 = photo;
               FormBinding binding5 = this.binding;
               NullChecks.checkNotNull(binding5);
               binding5.photoView5.setImageBitmap(photo);
               binding5 = this.binding;
               NullChecks.checkNotNull(binding5);
               binding5.cameraButton5.setImageResource(2131165310);
            }

         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The "jan" argument is read once at creation.
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.janCode = arguments.getString("jan");
      }

      // Only the path is restored. Decoded bitmaps are not saved, so the slots start empty after
      // recreation.
      if (savedInstanceState != null) {
         // The camera app may still be writing to this file when the fragment is recreated.
         this.currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
      }
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Saving the path lets a camera result that arrives after the fragment was recreated still
      // find its file. Without it, onActivityResult would fail on a null path.
      outState.putString("currentPhotoPath", this.currentPhotoPath);
   }

   /**
    * Inflates the form layout and looks up each required child in a fixed order. missingId holds
    * the ID of the view being checked, so the first one absent from the layout is named in the
    * thrown exception. The root is cast to ScrollView and returned once the binding is stored.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      NullChecks.checkParameter(inflater, "inflater");
      View view = inflater.inflate(2131427378, container, false);
      int missingId = 2131230847;
      AppCompatEditText commentInput = (AppCompatEditText)ViewBindings.findChildViewById(view, 2131230847);
      if (commentInput != null) {
         missingId = 2131230951;
         AppCompatImageView photoView1 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131230951);
         if (photoView1 != null) {
            missingId = 2131230952;
            AppCompatImageView photoView2 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131230952);
            if (photoView2 != null) {
               missingId = 2131230953;
               AppCompatImageView photoView3 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131230953);
               if (photoView3 != null) {
                  missingId = 2131230954;
                  AppCompatImageView photoView4 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131230954);
                  if (photoView4 != null) {
                     missingId = 2131230955;
                     AppCompatImageView photoView5 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131230955);
                     if (photoView5 != null) {
                        missingId = 2131231052;
                        AppCompatEditText nicknameInput = (AppCompatEditText)ViewBindings.findChildViewById(view, 2131231052);
                        if (nicknameInput != null) {
                           missingId = 2131231145;
                           AppCompatImageView cameraButton1 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131231145);
                           if (cameraButton1 != null) {
                              missingId = 2131231146;
                              AppCompatImageView cameraButton2 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131231146);
                              if (cameraButton2 != null) {
                                 missingId = 2131231147;
                                 AppCompatImageView cameraButton3 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131231147);
                                 if (cameraButton3 != null) {
                                    missingId = 2131231148;
                                    AppCompatImageView cameraButton4 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131231148);
                                    if (cameraButton4 != null) {
                                       missingId = 2131231149;
                                       AppCompatImageView cameraButton5 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131231149);
                                       if (cameraButton5 != null) {
                                          missingId = 2131231191;
                                          AppCompatImageView submitButton = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131231191);
                                          if (submitButton != null) {
                                             ScrollView root;
                                             this.binding = new FormBinding(
                                                root = (ScrollView)view,
                                                commentInput,
                                                photoView1,
                                                photoView2,
                                                photoView3,
                                                photoView4,
                                                photoView5,
                                                nicknameInput,
                                                cameraButton1,
                                                cameraButton2,
                                                cameraButton3,
                                                cameraButton4,
                                                cameraButton5,
                                                submitButton
                                             );
                                             NullChecks.checkExpression(root, "binding.root");
                                             return root;
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when one of the lookups returned null.
      String resourceName = view.getResources().getResourceName(missingId);
      NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
      throw exception;
   }

   /**
    * Wires the five camera buttons with listener indices 0 to 4 and the submit button with index
    * 5. binding must already have been set by onCreateView.
    */
   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      NullChecks.checkParameter(view, "view");
      FormBinding current = this.binding;
      NullChecks.checkNotNull(current);
      SubmitClickListener listener = new SubmitClickListener(this, 0);
      current.cameraButton1.setOnClickListener(listener);
      current = this.binding;
      NullChecks.checkNotNull(current);
      listener = new SubmitClickListener(this, 1);
      current.cameraButton2.setOnClickListener(listener);
      current = this.binding;
      NullChecks.checkNotNull(current);
      listener = new SubmitClickListener(this, 2);
      current.cameraButton3.setOnClickListener(listener);
      current = this.binding;
      NullChecks.checkNotNull(current);
      listener = new SubmitClickListener(this, 3);
      current.cameraButton4.setOnClickListener(listener);
      current = this.binding;
      NullChecks.checkNotNull(current);
      listener = new SubmitClickListener(this, 4);
      current.cameraButton5.setOnClickListener(listener);
      current = this.binding;
      NullChecks.checkNotNull(current);
      listener = new SubmitClickListener(this, 5);
      current.submitButton.setOnClickListener(listener);
   }
}
