package com.telrevia

/**
 * Base Presenter to Create all of the interface in presenter.
 */

interface BasePresenter
{
}
