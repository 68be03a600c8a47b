/*
 * Declares an empty view-model class that holds no state and has no methods.
 */
package com.zoho.work.drive.module.contactdetail

class ContactDetailViewModel {
}
