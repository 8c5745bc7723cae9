/*
 * Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler normally
 * generates for the app. No layout of the app uses binding adapters, so it is empty.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
