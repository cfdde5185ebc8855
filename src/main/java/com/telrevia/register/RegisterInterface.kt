/*
 * Model extends BaseModel with three results: the user data on success, a plain message, or a
 * failure's Throwable.
 */
package com.telrevia.register

import com.telrevia.BaseModel
import com.telrevia.model.response.GetDataUser

/**
 * The callbacks RegisterRequest reports through.
 */
interface RegisterInterface {
    interface Model : BaseModel {
        fun responseSuccess(dataUser: GetDataUser)
        fun message(message: String)
        fun responseFailed(error: Throwable)
    }
}
