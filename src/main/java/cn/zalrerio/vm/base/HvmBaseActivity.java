package cn.zalrerio.vm.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities.
 */
public abstract class HvmBaseActivity extends AppCompatActivity {
}
