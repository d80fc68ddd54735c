package com.ss.berris.configs.contacts

/** Contacts in results turned on, with the contacts permissions granted. */
class ContactsEnabledEvent

class ContactsDisabledEvent
