package com.telrevia

/**
 * Base Modal to Create all of the interface in data.
 */

interface BaseModel
{
}
