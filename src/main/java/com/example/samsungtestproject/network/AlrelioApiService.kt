/*
 * Declares no members of its own and only extends ApiService.
 */
package com.example.samsungtestproject.network

interface AlrelioApiService : ApiService
