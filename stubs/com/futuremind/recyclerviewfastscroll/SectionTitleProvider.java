// Replacement for the recyclerviewfastscroll library (not served here): only what the app calls.
package com.futuremind.recyclerviewfastscroll;

/** An adapter that names the section each item belongs to, shown in the scroller's bubble. */
public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
