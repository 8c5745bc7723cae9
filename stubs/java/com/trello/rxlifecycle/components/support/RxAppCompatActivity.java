/*
 * Stand-in for rxlifecycle's RxAppCompatActivity (the served rxlifecycle 1.x is built on the old
 * support library). Nothing in the app calls its lifecycle binding, so it is a plain androidx
 * AppCompatActivity.
 */
package com.trello.rxlifecycle.components.support;

import androidx.appcompat.app.AppCompatActivity;

public class RxAppCompatActivity extends AppCompatActivity {
}
