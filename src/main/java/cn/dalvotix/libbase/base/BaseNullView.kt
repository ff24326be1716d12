/*
 * Empty marker interface that bounds BaseNullPresenter's view type and declares no callbacks.
 */
package cn.dalvotix.libbase.base

interface BaseNullView
