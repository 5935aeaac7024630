/*
 * An AppCompatActivity subclass that adds no members or behavior of its own.
 */
package com.melriza.apshare;

import androidx.appcompat.app.AppCompatActivity;

public class ShareEntryActivity extends AppCompatActivity {
}
