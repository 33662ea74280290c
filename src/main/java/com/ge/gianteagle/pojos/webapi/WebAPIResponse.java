/*
 * An empty base type that response classes such as UPCProductInfo extend.
 */
package com.ge.gianteagle.pojos.webapi;

public class WebAPIResponse {
}
