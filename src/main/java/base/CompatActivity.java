package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's activities.
 */
public class CompatActivity extends AppCompatActivity {
}
