/*
 * Generic marker interface with a View type parameter and no members.
 */
package com.k2.domain

interface Component<View>
