/*
 * Declares an empty open class with no fields, so it carries no data.
 */
package com.telrevia.model.response

open class GetDataLogOut
