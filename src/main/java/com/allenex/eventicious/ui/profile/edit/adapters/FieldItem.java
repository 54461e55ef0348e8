package com.allenex.eventicious.ui.profile.edit.adapters;

/**
 * A row item of a profile field that is not typed text.
 */
abstract class FieldItem extends BaseItem {
}
