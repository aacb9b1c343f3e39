package androidx.databinding;

/**
 * The binding component that the data-binding compiler generates in every app. No layout of this
 * app uses an instance binding adapter, so it declares no getter.
 */
public interface DataBindingComponent {
}
