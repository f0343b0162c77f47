package com.zalvotix.skorescoreandroid.webServices.contest.models

/**
 * The sport a competition belongs to, as the contest service describes it. The program reads none
 * of its fields.
 */
class Sport
