package com.velmerel.football.services;

/**
 * What an SQLThread hands to its SQLRequest. Nothing in the app fills it with members yet.
 */
class Parametre {
}
