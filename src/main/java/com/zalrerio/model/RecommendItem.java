/*
 * Empty serializable type: it declares no fields and no methods.
 */
package com.zalrerio.model;

import java.io.Serializable;

public class RecommendItem implements Serializable {
}
