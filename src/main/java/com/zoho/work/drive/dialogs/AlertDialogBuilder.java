package com.zoho.work.drive.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * Fluent wrapper over a dialog builder. init must run first, because every other method uses the
 * builder it creates.
 */
public interface AlertDialogBuilder<T extends Dialog> {

    /**
     *  Should be called before calling other methods
     * @param context get a reference to the caller context
     * @param style theme resource of the dialog
     * @return returns the dialog builder instance
     */
    AlertDialogBuilder init(Context context,int style);

        /**
         * Method used to set the title of the dialog box
         * @param resource title to be placed
         * @return returns the instance of the dialog builder
         */
         AlertDialogBuilder setTitle(@StringRes int resource);

        /**
         * Method used to set the message of the AlertDialog box
         * @param resource string resource to be set as the message
         * @return returns the instance of the dialog builder
         * @link  AlertDialogBuilder#setTextMessage(String)
         */
         AlertDialogBuilder setMessage(@StringRes int resource);

        /**
         * Method Overloading used to set the message of the dialog box.
         * @param message string value to be set as the message
         * @return returns the instance of the dialog builder
         */
         AlertDialogBuilder setTextMessage(String message);

        /**
         * Method used to set the view of the Dialog box.
         * @param view view to be added on the dialog box
         * @return returns the instance of the dialog builder
         */
         AlertDialogBuilder setView(View view);


        /**
         * set the view which can be used for selecting single item among multiple items..
         * @param items items of array
         * @param checkedItem index of the checked item
         * @param listener listener
         * @return returns the instance of the dialog builder
         */
         AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,DialogInterface.OnClickListener listener);
        /**
         * set the view which can be used for selecting multiple items..
         * @param items items of array
         * @param checkedItem checked state of each item
         * @param listener listener
         * @return returns the instance of the dialog builder
         */
         AlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItem,DialogInterface.OnMultiChoiceClickListener listener);
        /**
         * Method to show the negative button with the text and behaviour
         * @param text string resource to be placed on the button.
         * @param negativeListener click listener to be set to the button
         * @return returns the instance of the dialog builder
         */
         AlertDialogBuilder setNegativeButton(@StringRes int text, DialogInterface.OnClickListener negativeListener);

        /**
         * Method to show the positive button with the text and behaviour
         * @param text string resource on the positive button
         * @param positiveListener click listener to be set on the button.
         * @return returns the instance of the dialog builder
         */
         AlertDialogBuilder setPositiveButton(@StringRes int text, DialogInterface.OnClickListener positiveListener);

        /**
         * Method to create the dialog with the added Data
         * @return the dialog implementation, e.g. AlertDialog
         */
         T create();
        /**
         * Method to show the dialog with the added Data.
         * @return the dialog implementation, e.g. AlertDialog
         */
         T show();




        /**
         * Backed by androidx AlertDialog.Builder. mBuilder is null until init, so any setter
         * called before init throws NullPointerException.
         */
        class ImplementDialog implements AlertDialogBuilder<AlertDialog>{

        private AlertDialog.Builder mBuilder;


        @Override
        public AlertDialogBuilder init(Context context,int style) {
            // Each init replaces the builder, so anything set before it is dropped.
            mBuilder = new AlertDialog.Builder(context,style);
            return this;
        }

        @Override
        public AlertDialogBuilder setTitle(int resource) {
            // Ids of 0 or below are ignored and the title stays unset. setMessage has no such
            // guard.
            if(resource > 0)
                mBuilder.setTitle(resource);
            return this;
        }



        @Override
        public AlertDialogBuilder setMessage(int resource) {
            mBuilder.setMessage(resource);
            return this;
        }

        @Override
        public AlertDialogBuilder setTextMessage(String message) {
            // Shares the builder's message with setMessage, so whichever is called last wins.
            mBuilder.setMessage(message);
            return this;
        }

        @Override
        public AlertDialogBuilder setView(View view) {
            mBuilder.setView(view);
            return this;
        }

        public AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,DialogInterface.OnClickListener listener) {
            // A checkedItem of -1 leaves no item selected.
            mBuilder.setSingleChoiceItems(items,checkedItem,listener);
            return this;
        }
        public AlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItem,DialogInterface.OnMultiChoiceClickListener listener) {
            // checkedItem holds one flag per entry, index-aligned with items.
            mBuilder.setMultiChoiceItems(items,checkedItem,listener);
            return this;
        }

        @Override
        public AlertDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener negativeListener) {
            // With a null listener the button still shows, and tapping it just dismisses the
            // dialog.
            mBuilder.setNegativeButton(text,negativeListener);
            return this;
        }

        @Override
        public AlertDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener positiveListener) {
            mBuilder.setPositiveButton(text,positiveListener);
            return this;
        }

        @Override
        public AlertDialog create() {
            // Builds a new dialog from the current builder state without showing it. show() builds
            // and shows in one call.
            return mBuilder.create();
        }

        @Override
        public AlertDialog show() {
            return mBuilder.show();
        }
    }


}
