/*
 * Gson type token carrying ArrayList<CitysBean>, so a JSON array deserializes into that list.
 */
package com.lorraro.providence.ui.activity

import com.google.gson.reflect.TypeToken
import com.lorraro.providence.entity.CitysBean
import java.util.ArrayList

class CitysListTypeToken : TypeToken<ArrayList<CitysBean>>()
