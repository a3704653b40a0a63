/*
 * Wraps one RegisterBook under the property name registerBook, with a plain getter and setter.
 */
package com.zalvotia.kidbook.bean;

public class RegisterBookBean {
    private RegisterBook registerBook;

    public void setRegisterBook(RegisterBook registerBook) {
        this.registerBook = registerBook;
    }

    public RegisterBook getRegisterBook() {
        return registerBook;
    }
}
