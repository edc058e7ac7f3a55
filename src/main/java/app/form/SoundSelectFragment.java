/*
 * Shows a screen of six sound buttons plus one further button, and makes sure an alert sound
 * preference exists. onCreateView builds the view binding. onViewCreated stores a default sound
 * when none is set and gives each button a SoundClickListener carrying its own index, and
 * onDestroyView drops the binding. showAlert builds a dialog with a single OK button from string
 * resources.
 */
package app.form;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import checks.NullChecks;

import binding.SoundSelectBinding;

public final class SoundSelectFragment extends Fragment {
   /**
    * Non-null only between onCreateView and onDestroyView; onViewCreated relies on it being set.
    */
   public SoundSelectBinding binding;

   /**
    * Does nothing when the fragment is detached from an activity. The string for messageId is
    * passed as the only format argument of a template string resource, and the formatted result
    * becomes the dialog message.
    */
   public final void showAlert(int messageId) {
      FragmentActivity activity = this.getActivity();
      if (activity == null) {
         return;
      }

      Object[] formatArgs = new Object[]{this.requireContext().getResources().getString(messageId)};
      String message = this.requireContext().getResources().getString(2131755041, formatArgs);
      NullChecks.checkExpression(message, "getString(R.string.alert…xt, getString(messageId))");
      // The alert shows the title, the message and an OK button that closes it.
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(2131755040);
      builder.setMessage(message);
      OkClickListener okListener = new OkClickListener();
      builder.setPositiveButton(android.R.string.ok, okListener);
      builder.show();
   }

   /**
    * Each required child is checked in order, with missingId tracking the one being checked so
    * that an absent view is named in the exception. The first child is only checked for presence
    * and is not kept in the binding. The root is cast to FrameLayout.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      NullChecks.checkParameter(inflater, "inflater");
      View view = inflater.inflate(2131427377, container, false);
      int missingId = 2131230823;
      if ((LinearLayoutCompat)ViewBindings.findChildViewById(view, 2131230823) != null) {
         missingId = 2131231062;
         AppCompatImageView extraButton = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131231062);
         if (extraButton != null) {
            missingId = 2131231161;
            AppCompatImageView soundButton1 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131231161);
            if (soundButton1 != null) {
               missingId = 2131231162;
               AppCompatImageView soundButton2 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131231162);
               if (soundButton2 != null) {
                  missingId = 2131231163;
                  AppCompatImageView soundButton3 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131231163);
                  if (soundButton3 != null) {
                     missingId = 2131231164;
                     AppCompatImageView soundButton4 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131231164);
                     if (soundButton4 != null) {
                        missingId = 2131231165;
                        AppCompatImageView soundButton5 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131231165);
                        if (soundButton5 != null) {
                           missingId = 2131231166;
                           AppCompatImageView soundButton6 = (AppCompatImageView)ViewBindings.findChildViewById(view, 2131231166);
                           if (soundButton6 != null) {
                              FrameLayout root;
                              this.binding = new SoundSelectBinding(
                                  root = (FrameLayout)view,
                                  extraButton,
                                  soundButton1,
                                  soundButton2,
                                  soundButton3,
                                  soundButton4,
                                  soundButton5,
                                  soundButton6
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

      String resourceName = view.getResources().getResourceName(missingId);
      NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
      throw exception;
   }

   @Override
   public final void onDestroyView() {
      // Clearing the binding once the view is destroyed keeps the fragment from holding the old
      // view hierarchy while it lives on without a view.
      super.onDestroyView();
      this.binding = null;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      NullChecks.checkParameter(view, "view");
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
         SharedPreferences preferences = prefs.Prefs.INSTANCE.preferences(activity);
         NullChecks.checkExpression(preferences, "getDefaultSharedPreferences(context)");
         // getInt returns 0 for a missing key, so both an absent and a stored zero value are
         // replaced by the default resource ID. apply writes the change asynchronously.
         if (preferences.getInt("alert_sound", 0) == 0) {
            preferences.edit().putInt("alert_sound", 2131689474).apply();
         }
      }

      // Sound buttons 1 to 6 get listener indices 0 to 5 and the extra button gets 6, so each
      // listener carries the index of the button it was attached to.
      SoundSelectBinding current = this.binding;
      NullChecks.checkNotNull(current);
      SoundClickListener listener = new SoundClickListener(this, 0);
      ((AppCompatImageView)current.soundButton1).setOnClickListener(listener);
      current = this.binding;
      NullChecks.checkNotNull(current);
      listener = new SoundClickListener(this, 1);
      ((AppCompatImageView)current.soundButton2).setOnClickListener(listener);
      current = this.binding;
      NullChecks.checkNotNull(current);
      listener = new SoundClickListener(this, 2);
      ((AppCompatImageView)current.soundButton3).setOnClickListener(listener);
      current = this.binding;
      NullChecks.checkNotNull(current);
      listener = new SoundClickListener(this, 3);
      ((AppCompatImageView)current.soundButton4).setOnClickListener(listener);
      current = this.binding;
      NullChecks.checkNotNull(current);
      listener = new SoundClickListener(this, 4);
      ((AppCompatImageView)current.soundButton5).setOnClickListener(listener);
      current = this.binding;
      NullChecks.checkNotNull(current);
      listener = new SoundClickListener(this, 5);
      ((AppCompatImageView)current.soundButton6).setOnClickListener(listener);
      current = this.binding;
      NullChecks.checkNotNull(current);
      listener = new SoundClickListener(this, 6);
      ((AppCompatImageView)current.extraButton).setOnClickListener(listener);
   }
}
